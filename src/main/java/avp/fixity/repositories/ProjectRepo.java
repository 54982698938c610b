/*
 * Creates, looks up and deletes Project entities through an EntityManager owned by each repo
 * instance. Lookups by title or id return null when no project matches. save persists and then
 * reloads the entity, so the generated id and the stored values come back on the same object.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Project;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

public class ProjectRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    /**
     * persist ignores an object this manager already holds, and commit flushes its changes. So
     * updating works only for a project loaded through this repo instance; a new one is inserted.
     */
    public Project save(Project project) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(project);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(project);
        return project;
    }

    /**
     * Handles only zero or one project: with none it returns a new, unsaved Project, and with two
     * or more getSingleResult throws NonUniqueResultException.
     */
    public Project getOneOrCreateOne() {
        TypedQuery<Project> query = entityManager.createQuery("SELECT c FROM Project c", Project.class);
        Project project;
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            project = new Project();
        }
        return project;
    }

    public List<Project> getAll() {
        List<Project> projects = null;
        TypedQuery<Project> query = entityManager.createQuery("SELECT bi FROM Project bi", Project.class);
        try {
            projects = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return projects;
    }

    public Project getByTitle(String title) {
        Project project = null;
        // Exact, parameter-bound title match; two projects with the same title throw
        // NonUniqueResultException.
        TypedQuery<Project> query = entityManager.createQuery("SELECT bi FROM Project bi WHERE bi.title = :title", Project.class);
        query.setParameter("title", title);
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

    /**
     * Takes an int and writes it into the query text, while the entity's id field is a Long.
     */
    public Project getById(int id) {
        Project project = null;
        TypedQuery<Project> query = entityManager.createQuery("SELECT bi FROM Project bi WHERE bi.id = " + id, Project.class);
        try {
            project = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return project;
    }

    public boolean delete(Project project) {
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
     * Clears the table with native SQL; Project objects already loaded by this manager remain in
     * its persistence context.
     */
    public void truncate() {
        entityManager.getTransaction().begin();
        entityManager.createNativeQuery("truncate table Project").executeUpdate();
        entityManager.getTransaction().commit();
    }
}
