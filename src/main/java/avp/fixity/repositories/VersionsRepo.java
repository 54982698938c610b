package avp.fixity.repositories;

import avp.fixity.entities.Versions;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class VersionsRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    public Versions save(Versions emailSettings) {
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

    public Versions getOneOrCreateOne() {
        TypedQuery<Versions> query = entityManager.createQuery("SELECT c FROM Versions c", Versions.class);
        Versions emailSettings;
        try {
            emailSettings = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            emailSettings = new Versions();
        }
        return emailSettings;
    }

    public List<Versions> getAll() {
        List<Versions> projects = null;
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi", Versions.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    public List<Versions> getByProjectId(Long projectId) {
        List<Versions> projects = null;
        // Highest id first, so the first element is the version with the largest id.
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", Versions.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    /**
     * Requires an entity managed by this instance's manager; a detached one makes remove throw
     * IllegalArgumentException.
     */
    public boolean delete(Versions project) {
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
     * Each row is committed separately, so an exception partway leaves some versions of the
     * project deleted.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId;
        List<Versions> bagsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (Versions m : bagsToRemove) {
            delete(m);
        }
        return true;
    }

    public void truncate() {
        EntityManager em = entityManager;
        em.getTransaction().begin();
        Query q = em.createNativeQuery("truncate table Versions");
        q.executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * Returns the version with the second-highest id for the project. For example, with ids 7, 5
     * and 3 it returns 5. A project with one version or none yields no row, and null is returned.
     */
    public Versions getPreviousVersion(Long projectId) {
        Versions projects = null;
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", Versions.class);
        try {
            // skip the newest version, take the one before it
            projects = query.setFirstResult(1).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }
}
