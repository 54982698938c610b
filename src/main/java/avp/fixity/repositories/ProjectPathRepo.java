package avp.fixity.repositories;

import avp.fixity.entities.ProjectPath;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class ProjectPathRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    /**
     * Persist works only for new entities. The refresh after commit reloads the row so generated
     * values are filled in.
     */
    public ProjectPath save(ProjectPath emailSettings) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(emailSettings);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(emailSettings);
        return emailSettings;
    }

    public ProjectPath getOneOrCreateOne() {
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT c FROM ProjectPath c", ProjectPath.class);
        ProjectPath emailSettings;
        try {
            emailSettings = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            emailSettings = new ProjectPath();
        }
        return emailSettings;
    }

    public List<ProjectPath> getAll() {
        List<ProjectPath> projects = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi", ProjectPath.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    /**
     * Only pathId is bound as a parameter. Because it is used with LIKE, any % or _ in it acts as
     * a wildcard. No match returns null; more than one match throws NonUniqueResultException.
     */
    public ProjectPath getByIds(Long projectId, String pathId, Long versionId) {
        ProjectPath project = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.versionID = " + versionId + " AND bi.pathID  LIKE :pathId", ProjectPath.class);
        query.setParameter("pathId", pathId);
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

    public List<ProjectPath> getByProjectId(Long projectId, Long version) {
        List<ProjectPath> project = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.versionID = " + version, ProjectPath.class);
        try {
            project = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

    /**
     * The entity must be managed by this repository's own manager, otherwise remove throws
     * IllegalArgumentException.
     */
    public boolean delete(ProjectPath project) {
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(project);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        return true;
    }

    /**
     * Each row is removed in its own transaction, so a failure partway leaves the earlier removals
     * committed.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId;
        List<ProjectPath> bagsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (ProjectPath m : bagsToRemove) {
            delete(m);
        }
        return true;
    }

    /**
     * Removes every ProjectPath, in any project, whose pathID is not in the given list.
     */
    public boolean deleteByPathId(String pathId) {
        String selectQuery = "SELECT bi FROM ProjectPath bi WHERE bi.pathID NOT IN :pathIds";
        // If the input is an empty string, the list is [""], so every row with a non-empty pathID
        // is removed.
        List<ProjectPath> bagsToRemove = entityManager.createQuery(selectQuery).setParameter("pathIds", parsePathIds(pathId)).getResultList();
        for (ProjectPath m : bagsToRemove) {
            delete(m);
        }
        return true;
    }

    /**
     * Splits comma-separated ids and strips single quotes, turning a doubled quote back into one.
     * For example "'a', 'it''s',b" gives [a, it's, b]. A null argument throws
     * NullPointerException.
     */
    private static List<String> parsePathIds(String pathIds) {
        List<String> ids = new ArrayList<>();
        for (String token : pathIds.split(",")) {
            String id = token.trim();
            // The length check stops a lone "'" from being stripped to nothing; it is kept as it
            // is.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            ids.add(id);
        }
        return ids;
    }

    public void truncate() {
        EntityManager em = entityManager;
        em.getTransaction().begin();
        Query q = em.createNativeQuery("truncate table ProjectPath");
        q.executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * Because the path is matched with LIKE, % and _ in it act as wildcards. Several matches throw
     * NonUniqueResultException.
     */
    public ProjectPath getByProjectIdAndPath(Long projectId, String path) {
        ProjectPath project = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.projectID = " + projectId + " AND bi.path  LIKE :path", ProjectPath.class);
        query.setParameter("path", path);
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

    public ProjectPath getById(Long id) {
        ProjectPath project = null;
        TypedQuery<ProjectPath> query = entityManager.createQuery("SELECT bi FROM ProjectPath bi WHERE bi.id = " + id, ProjectPath.class);
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

}
